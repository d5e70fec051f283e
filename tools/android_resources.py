#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar,
links the app's and the AARs' resources with Debian's aapt into R classes and target/resources.ap_,
and writes the test_config.properties that Robolectric reads.

Usage: android_resources.py <target dir> <project dir>
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# the project's own packages whose R classes are made beside com.ellevan.android's
OWN_EXTRA = ["com.ellevan.base", "com.tencent.qcloud.tuikit.tuichat", "com.ifaa.esfaceauth"]

target = os.path.abspath(sys.argv[1])
base = os.path.abspath(sys.argv[2])
aar_dir = os.path.join(target, "aar")
res_root = os.path.join(target, "aar-res")
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
r_dir = os.path.join(target, "generated-sources", "r")


def unpack_classes(aar, dest):
    """Extracts classes.jar and libs/*.jar of one AAR into dest (META-INF kept for kotlinc)."""
    stamp = os.path.join(dest, ".unpacked", os.path.basename(aar))
    if os.path.exists(stamp):
        return
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                jar = os.path.join(target, "tmp.jar")
                with open(jar, "wb") as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if not entry.endswith("/"):
                            j.extract(entry, dest)
                os.remove(jar)
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, "w").close()


def fix_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
    return text


def unpack_res(aar, ids):
    """Unpacks one AAR's res/ (rewritten for aapt v1); returns (res dir, package) or None."""
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(res_root, name)
    with zipfile.ZipFile(aar) as z:
        names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
        manifest = z.read("AndroidManifest.xml").decode("utf-8", "replace")
        if not names:
            return None
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        shutil.rmtree(dest, ignore_errors=True)
        for n in names:
            z.extract(n, dest)
    res = os.path.join(dest, "res")
    for folder, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(folder, f)
            text = open(p, encoding="utf-8").read()
            ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', text))
            if os.path.basename(folder).startswith("values"):
                new = fix_values(text)
                if new != text:
                    open(p, "w", encoding="utf-8").write(new)
    return res, package


def main():
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    main_aars = sorted(os.path.join(aar_dir, "main", f) for f in os.listdir(os.path.join(aar_dir, "main")) if f.endswith(".aar"))
    main_names = {os.path.basename(a) for a in main_aars}
    test_dir = os.path.join(aar_dir, "test")
    test_aars = sorted(os.path.join(test_dir, f) for f in os.listdir(test_dir) if f.endswith(".aar") and f not in main_names)
    for a in main_aars:
        unpack_classes(a, classes)
    for a in test_aars:
        unpack_classes(a, test_classes)

    ids, res_dirs, packages = set(), [], []
    for a in main_aars:
        got = unpack_res(a, ids)
        if got:
            res_dirs.append(got[0])
            if got[1] not in packages:
                packages.append(got[1])
    id_res = os.path.join(res_root, "_ids", "res", "values")
    os.makedirs(id_res, exist_ok=True)
    with open(os.path.join(id_res, "aar_ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")

    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ["aapt", "package", "-f", "-m", "--no-crunch", "--auto-add-overlay",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(base, "src", "main", "res")]
    for r in res_dirs + [os.path.dirname(id_res)]:
        cmd += ["-S", r]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--extra-packages", ":".join(packages + OWN_EXTRA), "-J", r_dir,
            "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)

    cfg_dir = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(cfg_dir, exist_ok=True)
    with open(os.path.join(cfg_dir, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src", "main", "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=com.ellevan.android\n")


main()

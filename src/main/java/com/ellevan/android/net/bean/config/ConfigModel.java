package com.ellevan.android.net.bean.config;

import java.io.Serializable;
import java.util.List;

/**
 * 系统配置 (/app_api/config). Gson fills the fields by their JSON keys. IKGlobalConfig stores the
 * loaded model with saveInitData; until then initData is an empty model, so readers see nulls
 * (and an empty version) instead of failing. Java because callers use both initData and
 * getInitData().
 */
public class ConfigModel implements Serializable {

    public static ConfigModel initData = new ConfigModel();

    public static ConfigModel getInitData() {
        return initData;
    }

    public static void saveInitData(ConfigModel model) {
        if (model != null) initData = model;
    }

    private AppH5 app_h5 = new AppH5();
    private String custom_service_qq;
    private List<VisualizelTag> visualize_table;
    private List<ReportItem> report_type;
    private String android_version = "";
    private String android_download_url;
    private String android_app_update_des;
    private int is_force_upgrade;

    public AppH5 getApp_h5() { return app_h5; }
    public String getCustom_service_qq() { return custom_service_qq; }
    public List<VisualizelTag> getVisualize_table() { return visualize_table; }
    public List<ReportItem> getReport_type() { return report_type; }
    public String getAndroid_version() { return android_version; }
    public String getAndroid_download_url() { return android_download_url; }
    public String getAndroid_app_update_des() { return android_app_update_des; }
    public int getIs_force_upgrade() { return is_force_upgrade; }

    /** H5 页面地址 */
    public static class AppH5 implements Serializable {
        private String private_clause_url;
        private String help_url;
        private String recharge_agreement_url;
        private String invited_share_url;

        public String getPrivate_clause_url() { return private_clause_url; }
        public String getHelp_url() { return help_url; }
        public String getRecharge_agreement_url() { return recharge_agreement_url; }
        public String getInvited_share_url() { return invited_share_url; }
    }

    /** 举报类型 */
    public static class ReportItem implements Serializable {
        private String id;
        private String title;

        public String getId() { return id; }
        public String getTitle() { return title; }
    }
}

/*
 * Robolectric tests that send requests through IKRequest to an ApiStubServer, which serves JSON
 * files written under a temporary folder, and check how answers become typed data or
 * IKNetException subclasses. setUp points the ellevan.api.host property at that server and records
 * every exception the global listener hears. tearDown stops the server and clears the property,
 * the listener and the interceptor on the config from getInstance, which would otherwise carry
 * into the next test. send waits for the callback; failure checks that one failed request reports
 * one exception in each place. The error cases use domainUrl to reach a plain HttpServer, or a
 * port with no server behind it.
 */
package com.ellevan.libnet

import android.app.Application
import android.os.Looper
import com.ellevan.android.net.api.IConfigApi
import com.ellevan.android.net.bean.config.AppStartConfBean
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.libnet.bean.IKNetException
import com.ellevan.libnet.bean.IKNetResponse
import com.ellevan.libnet.constant.IKRequestConfig
import com.ellevan.libnet.core.IKParamSet
import com.ellevan.libnet.core.IKRequest
import com.ellevan.libnet.interfaces.IKGlobalExceptionListener
import com.ellevan.libnet.interfaces.IKRequestInterceptor
import com.ellevan.stubserver.ApiStubServer
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket

/** Requests go through IKRequest as the app sends them, to the API stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IKRequestTest {

    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var server: ApiStubServer
    private val heard = ArrayList<IKNetException>()
    private val config = IKRequestConfig.getInstance()

    @Before
    fun setUp() {
        server = ApiStubServer(tmp.root, 0).start()
        System.setProperty("ellevan.api.host", "http://127.0.0.1:${server.port()}")
        config.setOnNetErrorListener(object : IKGlobalExceptionListener {
            override fun onException(exception: IKNetException) { heard.add(exception) }
        })
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("ellevan.api.host")
        config.setOnNetErrorListener(null)
        config.setRequestInterceptor(null)
    }

    private fun data(path: String, json: String) = File(tmp.root, path).run { parentFile!!.mkdirs(); writeText(json) }

    /**
     * Idles the main looper so callbacks posted there run, then sleeps 5 ms and tries again, for
     * up to 15 seconds; after that, answer!! throws and the test fails. One param uses the
     * single-param excute and more use the vararg form, so both overloads are exercised.
     */
    private fun send(vararg params: IKParamSet.Param): IKNetResponse {
        var answer: IKNetResponse? = null
        val request = IKRequest()
        if (params.size == 1) request.excute(params[0]) { answer = it } else request.excute(*params) { answer = it }
        val end = System.currentTimeMillis() + 15000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return answer!!
    }

    /** One failing request: its exception is stored under the tag, toasted text and global listener included. */
    private fun failure(param: IKParamSet.Param): IKNetException {
        val response = send(param)
        assertTrue(response.hasException())
        val e = response.getException(param.tag)!!
        // heard starts empty for each test because JUnit makes a new instance per test, so it
        // holds only this request's exceptions.
        assertEquals(listOf(e), heard)
        assertEquals(e.message, response.headExceptionMsg)
        return e
    }

    @Test
    fun configRequestsComeBackTyped() {
        data("mapi/public/index.php/api/app_api/conf_query@type=start_app_conf.json",
            """{"code":1,"msg":"","data":{"splash_img_url":"a.png","open_app_time":"5"}}""")
        // The same path without type=start_app_conf answers code 0, so appStartConfig passes only
        // if it sends that parameter.
        data("mapi/public/index.php/api/app_api/conf_query.json", """{"code":0,"msg":"wrong type"}""")
        data("app/v1/api/app_api/config.json", """{"code":1,"data":{"custom_service_qq":"123","app_h5":{"help_url":"h"}}}""")
        val start = IConfigApi.appStartConfig()
        val system = IConfigApi.systemConfigParam()
        val response = send(start, system)
        assertEquals(false, response.hasException())
        // The parsed bean is compared whole against one built from the served fields.
        assertEquals(AppStartConfBean(splashImgUrl = "a.png", openAppTime = "5"), response.getData<AppStartConfBean>(start.tag))
        val model = response.getData<ConfigModel>(system.tag)!!
        assertEquals("123", model.custom_service_qq)
        assertEquals("h", model.app_h5.help_url)
    }

    @Test
    fun postCarriesCommonParamsAndV2UsesTheSameHost() {
        config.setRequestInterceptor(object : IKRequestInterceptor {
            override fun addCommonParam() = hashMapOf<String, Any>("uid" to "7", "token" to "t")
        })
        // The file is keyed on uid=7, so it is found only if the interceptor's common params
        // reached the server.
        data("app/v2/live/room/list@uid=7.json", """{"code":1,"data":[1,2]}""")
        val param = IKParamSet.Param("/live/room/list", List::class.java)
            .apiVersion(IKParamSet.ApiVersion.V2).method(IKParamSet.Method.POST).put("page", 2)
        // Untyped JSON numbers are parsed as Double, so the served 1 and 2 compare as 1.0 and 2.0;
        // the V2 path is served from the same host under app/v2.
        assertEquals(listOf(1.0, 2.0), send(param).getData<List<Any>>(param.tag))
    }

    @Test
    fun codeOtherThanOneIsAnApiException() {
        data("app/v1/api/wallet_api/get_info.json", """{"code":0,"msg":"请先登录"}""")
        val e = failure(IKParamSet.Param("/wallet_api/get_info", Any::class.java))
        assertTrue(e is IKNetException.PPApiException)
        assertEquals("请先登录", e.message)
        assertEquals(0, (e as IKNetException.PPApiException).code)
    }

    @Test
    fun missingCodeIsAParseException() {
        // With no code field, the body fails as a parse error even though msg and data are
        // present.
        data("app/v1/api/a.json", """{"msg":"ok","data":{}}""")
        val param = IKParamSet.Param("/a", Any::class.java)
        val e = failure(param)
        assertTrue(e is IKNetException.PPJsonParseException)
        assertEquals(param, e.requestParam)
        assertEquals("""{"msg":"ok","data":{}}""", e.responseBody)
    }

    @Test
    fun emptyBodyIsAnUnknownException() {
        data("app/v1/api/a.json", "")
        assertTrue(failure(IKParamSet.Param("/a", Any::class.java)) is IKNetException.PPUnknowException)
    }

    @Test
    fun statusOtherThan200IsAnUnknownException() {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Answers 500 with no body (length -1) on every path; domainUrl sends the request here
        // instead of to the ApiStubServer.
        http.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        http.start()
        try {
            val param = IKParamSet.Param("/a", Any::class.java).domainUrl("http://127.0.0.1:${http.address.port}")
            assertTrue(failure(param) is IKNetException.PPUnknowException)
        } finally {
            http.stop(0)
        }
    }

    @Test
    fun unreachableServerIsAnUnknownException() {
        // The socket is bound to a free port and closed at once, so nothing listens there when the
        // request goes out and the connection is refused, unless another process takes the port in
        // between.
        val port = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        val param = IKParamSet.Param("/a", Any::class.java).domainUrl("http://127.0.0.1:$port")
        assertTrue(failure(param) is IKNetException.PPUnknowException)
    }

    @Test
    fun aServerSlowerThanTheSetTimeoutFailsInThatTime() {
        // The socket is bound with backlog 1 but never accepted, so the connection can queue yet
        // no answer ever comes; only the 300 ms timeout can end the request, well within the 5
        // second bound.
        ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { silent ->
            config.setTimeOutMilliseconds(300)
            try {
                val param = IKParamSet.Param("/a", Any::class.java).domainUrl("http://127.0.0.1:${silent.localPort}")
                val start = System.currentTimeMillis()
                assertTrue(failure(param) is IKNetException.PPUnknowException)
                assertTrue(System.currentTimeMillis() - start < 5000)
            } finally {
                // Restores the 25000 ms timeout on the shared config for the tests that follow.
                config.setTimeOutMilliseconds(25000)
            }
        }
    }
}

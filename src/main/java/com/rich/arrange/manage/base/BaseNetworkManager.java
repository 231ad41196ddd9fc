/*
 * Sends a protobuf message to the server at the default host and port and parses the reply bytes
 * as an ArrangeServerPb. executeNewInvokeSimple calls executeNetCall, which first checks
 * connectivity and then passes the call to NetworkUtils.execute with a 5 s connect and 15 s read
 * timeout. Every failure reaches callers as an unchecked RuntimeException carrying only a message.
 */
package com.rich.arrange.manage.base;

import android.content.Context;

import com.fangdd.base.pb.protocol.ArrangeServerProtoc;
import com.google.protobuf.Message;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.utils.Constants;

import java.io.IOException;

/**
 * 所有request使用newInvoke方法   服务器返回的数据可以直接解析
 */
public abstract class BaseNetworkManager extends BaseManager{
    // 连接超时 5秒
    private static final int CONNECT_TIME_LIMIT = 5000 ;
    // 读取超时 15秒
    private static final int SO_TIMEOUT = 15000 ;

    public BaseNetworkManager(Context context) {
        super(context);
    }

    public ArrangeServerProtoc.ArrangeServerPb executeNewInvokeSimple(Message message) {
        try {
            byte[] result = executeNetCall(message);
            return ArrangeServerProtoc.ArrangeServerPb.parseFrom(result);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }

    private byte[] executeNetCall(Message message) throws IOException {
        if(!AndroidUtils.isNetworkValid(context)) {
            throw new RuntimeException("亲～网络不好，一会再试试吧");
        }

        try {
            return execute(message, Constants.URL_DEFAULT,Constants.PORT_DEFAULT, getConnectTimeLimit(), getSoTimeout());
        } catch (Exception e) {
            throw new RuntimeException("亲～网络不好，一会再试试吧");
        }
    }

    private byte[] execute(Message message, String host, int port, int connectTimeLimit, Integer soTimeout) throws IOException {
        return NetworkUtils.execute(message,host,port,connectTimeLimit,soTimeout);
    }

    private int getConnectTimeLimit() {
        return CONNECT_TIME_LIMIT;
    }

    private Integer getSoTimeout() {
        return SO_TIMEOUT;
    }

}

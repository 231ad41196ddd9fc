/*
 * Sends a single protobuf request over a new TCP socket and returns the raw reply bytes for the
 * caller to parse. execute connects with a timeout, optionally sets a read timeout, writes the
 * length-prefixed request and reads the length-prefixed reply. The finally block closes the socket
 * on every path, including failures.
 */
package com.rich.arrange.manage.base;

import com.google.protobuf.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 与服务器的TCP通讯：每个请求一个连接，请求和应答都是 4字节大端长度 + protobuf 报文
 */
public class NetworkUtils {

    // 应答报文的长度上限，超出视为错误
    private static final int MAX_REPLY_LENGTH = 16 * 1024 * 1024;

    /**
     * 发送一个请求并读取应答
     *
     * @param message          请求报文
     * @param host             服务器地址
     * @param port             服务器端口
     * @param connectTimeLimit 连接超时（毫秒）
     * @param soTimeout        读取超时（毫秒），null 表示不限
     * @return 应答报文的字节
     */
    public static byte[] execute(Message message, String host, int port, int connectTimeLimit, Integer soTimeout) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), connectTimeLimit);
            if (soTimeout != null) {
                socket.setSoTimeout(soTimeout);
            }

            byte[] request = message.toByteArray();
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // writeInt sends the length as four big-endian bytes. For example, a 300-byte request
            // is preceded by 00 00 01 2C.
            out.writeInt(request.length);
            out.write(request);
            out.flush();

            DataInputStream in = new DataInputStream(socket.getInputStream());
            // If the stream ends before four bytes arrive, readInt throws EOFException. With
            // soTimeout set, a stalled read throws SocketTimeoutException.
            int length = in.readInt();
            // The length is checked before allocating, so a corrupt header cannot produce a
            // negative or huge array. The largest accepted reply is 16777216 bytes.
            if (length < 0 || length > MAX_REPLY_LENGTH) {
                throw new IOException("bad reply length: " + length);
            }
            byte[] reply = new byte[length];
            // readFully blocks until exactly length bytes have arrived and throws EOFException if
            // the connection closes first.
            in.readFully(reply);
            return reply;
        } finally {
            // Closing the socket also closes its input and output streams, so they are not closed
            // separately.
            socket.close();
        }
    }
}

/*
 * Source a download reads from: open must succeed first, and only then do getStream and
 * getContentLength return the stream and length that call produced, starting at the given offset.
 */
package com.letv.sdk.upgrade.download;

import java.io.IOException;
import java.io.InputStream;

public interface DownloadStream {

    /**
     *  创建输入流，可能是网络流，也可能是文件流，也可能是其他
     *
     * @param path  路径，可能是链接，也可能是文件路径
     * @param start 开始位置
     * @throws DownloadException 打开异常
     * @throws IOException       IO异常
     */
    void open(String path, long start) throws DownloadException, IOException;

    /**
     *  获取创建成功的流对象
     *
     * @return 流对象
     */
    InputStream getStream();

    /**
     *  获取文件流的长度
     *  @return 流的长度
     */
    int getContentLength();
}

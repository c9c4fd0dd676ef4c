package com.selvotra.k.procotol.response;

/**
 * 未知回包
 */
public class UnknownResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Placeholder with index 0, type 0 and version 0.
     */
    public UnknownResponse() {
        super(0, (byte) 0, 0);
    }

    /**
     * 通用构造，不便构造子类时可使用
     * @param index 索引
     * @param type 反馈码  按照hex地址
     * @param version 版本号
     */
    public UnknownResponse(int index, byte type, int version) {
        super(index, type, version);
    }
}

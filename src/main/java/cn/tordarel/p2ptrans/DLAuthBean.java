package cn.tordarel.p2ptrans;

/**
 * The P2P engine's tracker authorization answer, as AuthCallBack receives it: {"code": ...}.
 */
public class DLAuthBean {
    private int code;

    public int getCode() {
        return code;
    }
}

package cn.tordarel.p2ptrans;

/**
 * Stand-in for the local P2P engine (a native library that can't be had), which P2PTrans starts as
 * a local HTTP server. The engine isn't there: run answers that it could not start.
 */
public class Module {

    public void setLogLevel(int level) {
    }

    /** Starts the engine on the given "[ip:]port"; 0 once it runs. */
    public int run(String address) {
        return -1;
    }
}

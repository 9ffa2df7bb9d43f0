package com.kk.taurus.playerbase.entity;

/**
 * Replacement for playerbase's DecoderPlan (com.kk.taurus.playerbase, not served): a decoder the
 * video view can play through, named by id and by its class (built with a no-argument
 * constructor).
 */
public class DecoderPlan {

    private final int id;
    private final String classPath;
    private final String desc;

    public DecoderPlan(int id, String classPath, String desc) {
        this.id = id;
        this.classPath = classPath;
        this.desc = desc;
    }

    public int getId() { return id; }
    public String getClassPath() { return classPath; }

    @Override
    public String toString() {
        return id + ":" + desc;
    }
}

/*
 * Maps a response with a numeric code, a message and a data section into nested types. The data
 * holds one FirstBean, whose one, two and three parts each wrap a list of ProlistBean. It also
 * holds a list of SecondBean, each pairing a title with its own one and two lists of ProlistBean.
 * Callers reach items by chaining getData, then getFirst or getSecond, then the part getter and
 * getProlist. Each getter returns the stored reference, so any level is null when that field was
 * never filled.
 */
package com.calvemex.android.newhome.model;

import java.util.List;

public class MovieItemBean {

    /**
     * code and msg have no getters; only toString reads them.
     */
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MovieItemBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        private FirstBean first;
        private List<SecondBean> second;

        public FirstBean getFirst() {
            return first;
        }

        public List<SecondBean> getSecond() {
            return second;
        }

        /**
         * FirstBean defines no toString, so first prints in the default class-name-and-hash form.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "first=" + first +
                    ", second=" + second +
                    '}';
        }

        public static class FirstBean {

            private ThreeBean three;
            private OneBean one;
            private TwoBean two;

            public ThreeBean getThree() {
                return three;
            }

            public OneBean getOne() {
                return one;
            }

            public TwoBean getTwo() {
                return two;
            }

            public static class ThreeBean {
                private List<ProlistBean> prolist;

                public List<ProlistBean> getProlist() {
                    return prolist;
                }

                @Override
                public String toString() {
                    return "ThreeBean{" +
                            "prolist=" + prolist +
                            '}';
                }

            }

            /**
             * OneBean, TwoBean and ThreeBean have the same shape, so only the FirstBean field that
             * holds them tells them apart.
             */
            public static class OneBean {
                private List<ProlistBean> prolist;

                public List<ProlistBean> getProlist() {
                    return prolist;
                }

                @Override
                public String toString() {
                    return "OneBean{" +
                            "prolist=" + prolist +
                            '}';
                }
            }

            public static class TwoBean {

                private List<ProlistBean> prolist;


                public List<ProlistBean> getProlist() {
                    return prolist;
                }

                @Override
                public String toString() {
                    return "TwoBean{" +
                            "prolist=" + prolist +
                            '}';
                }

                public static class ProlistBeanX {

                    private String pf;
                    private String logo;
                    private String name;
                    private int sid;
                    private boolean hasvoice;
                    private String quality;
                    private boolean hassubtitle;

                }

            }
        }

        /**
         * These nested OneBean and TwoBean are separate types from the FirstBean ones with the
         * same names, so inside SecondBean the simple names resolve to its own nested classes.
         */
        public static class SecondBean {

            private String title;
            private TwoBean two;
            private OneBean one;

            public String getTitle() {
                return title;
            }

            public TwoBean getTwo() {
                return two;
            }

            public OneBean getOne() {
                return one;
            }

            public static class OneBean {

                private List<ProlistBean> prolist;

                public List<ProlistBean> getProlist() {
                    return prolist;
                }

            }

            public static class TwoBean {
                private List<ProlistBean> prolist;

                public List<ProlistBean> getProlist() {
                    return prolist;
                }

            }

            /**
             * The nested OneBean and TwoBean here define no toString, so one and two print in the
             * default Object form rather than listing their items.
             */
            @Override
            public String toString() {
                return "SecondBean{" +
                        "title='" + title + '\'' +
                        ", one=" + one +
                        ", two=" + two +
                        '}';
            }
        }
    }
}

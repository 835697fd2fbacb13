/*
 * Groups three message summaries, dynamic, fans and system, each a nested type with the same two
 * string fields, Number and content. The accessors for Number and system carry a leading
 * underscore, such as get_Number and get_System, so callers must use those exact names because
 * they do not follow the getX pattern.
 */
package com.dorromex.tanka.bean;

public class MessageBean {

    private DynamicBean dynamic;
    private FansBean fans;
    /**
     * Each of the three is null until its setter runs.
     */
    private SystemBean system;

    public FansBean getFans() {
        return fans;
    }

    public void setFans(FansBean fans) {
        this.fans = fans;
    }

    public SystemBean get_System() {
        return system;
    }

    public void set_System(SystemBean system) {
        this.system = system;
    }

    public DynamicBean getDynamic() {
        return dynamic;
    }

    public void setDynamic(DynamicBean dynamic) {
        this.dynamic = dynamic;
    }


    public static class FansBean {

        /**
         * Number is a string, so a count held here must be parsed before any arithmetic.
         */
        private String Number;
        private String content;

        public String get_Number() {
            return Number;
        }

        public void set_Number(String number) {
            Number = number;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class SystemBean {

        private String Number;
        private String content;

        public String get_Number() {
            return Number;
        }

        public void set_Number(String number) {
            Number = number;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Same shape as FansBean and SystemBean but a distinct type, so values cannot be assigned
     * across them.
     */
    public static class DynamicBean {

        private String Number;
        private String content;

        public String get_Number() {
            return Number;
        }

        public void set_Number(String number) {
            Number = number;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

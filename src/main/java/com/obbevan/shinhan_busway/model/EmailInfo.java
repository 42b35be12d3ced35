/*
 * Holds one feedback entry as four strings, filled and read through its setters and getters. point
 * is a string as well, so a score typed as 5 is stored and read back as "5".
 */
package com.obbevan.shinhan_busway.model;

/** One feedback entry under shinhanbus/emailInfo. */
public class EmailInfo {
    private String title;
    /**
     * In Menu3Test this value is compared with a time formatted yyyy-MM-dd HH:mm:ss, so it carries
     * the sending time as text.
     */
    private String name;
    private String point;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

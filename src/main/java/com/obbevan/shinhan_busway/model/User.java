/*
 * Holds one notice's title and content as strings. writetextActivity pushes these objects, and
 * GongGiAdapter shows them one per row.
 */
package com.obbevan.shinhan_busway.model;

/** One notice under shinhanbus/User. */
public class User {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Holds a user comment read from a comment XML element as raw text, author name and date strings;
 * strict=false lets any other child elements be skipped.
 */
package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "comment", strict = false)
public class Comment implements Serializable {

    private static final long serialVersionUID = -4307471833018856207L;
   
    /**
     * Each element is optional, so a missing one leaves its field null, and toString prints it as
     * null.
     */
    @Element(required = false)
    private String text;

    @Element(required = false)
    private String username;

    @Element(required = false)
    private String date;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Comment [text=" + text + ", username=" + username + ", date=" + date + "]";
    }

}

/*
 * Holds one immutable message string; getInstance simply returns a new wrapper around the given
 * text.
 */
package com.solvetix.clear.people.bean;

public class MessageqWrap {

    public final String message;




    public MessageqWrap(String message) {

        super();

        this.message = message;

    }

    public static MessageqWrap getInstance(String message){
        return new MessageqWrap(message);
    }


}

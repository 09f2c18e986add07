/*
 * Stand-in for the Umeng push SDK's message (com.umeng.umsdk:push): the served AAR's classes do not
 * load in the host (old bytecode without stack map frames). Only the members the app reads: the
 * notification's title and text, and the custom key/value pairs the server sent with the message.
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public String title;

    public String text;

    public Map<String, String> extra;
}

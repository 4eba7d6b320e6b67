/*
 * Generic holder of two objects, an int and a string argument, a code and a message.
 */
package com.braterix.weather.entity.Data;

public class JsonData {
    public Object obj1;
    public Object obj2;
    public int arg1;
    public String arg2;
    public int code;
    public String msg;
}

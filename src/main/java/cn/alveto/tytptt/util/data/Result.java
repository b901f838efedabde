/*
 * Pairs an integer code with a typed value, both public and mutable.
 */
package cn.alveto.tytptt.util.data;

public class Result<T> {

    public int code;


    public T value;


}

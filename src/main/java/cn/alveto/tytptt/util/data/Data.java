/*
 * Mutable holder for one string, kept in a public field.
 */
package cn.alveto.tytptt.util.data;

public class Data {
    public String value;

}

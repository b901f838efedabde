/*
 * Reflection helpers that look up fields by name and write them.
 */
package com.pritedor.libwebrtc.utils;

import java.lang.reflect.Field;

public class FieldUtils {
    /**
     * Looks only at fields declared by cls itself, so a field inherited from a superclass reports
     * false.
     */
    public static boolean hasField(Class<?> cls,String filedName) {
        try {
            cls.getDeclaredField(filedName);
            return true;
        } catch (NoSuchFieldException E) {
            return false;
        }
    }
    public static void setFieldValue(Object instance, String fieldName, Object value) throws IllegalAccessException {
        // 遍历类层次结构以找到字段
        Class<?> cls = instance.getClass();
        Field field = null;
        // Walks from the runtime class upward, so the field declared nearest the subclass is the
        // one written; field stays null once the top of the hierarchy is passed.
        while (cls != null) {
            try {
                field = cls.getDeclaredField(fieldName);
                break;
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();  // 如果当前类没有找到字段，继续检查父类
            }
        }

        if (field == null) {
            throw new IllegalArgumentException("Field " + fieldName + " not found in class hierarchy of " + instance.getClass().getName());
        }

        // 确保字段是可访问的
        if (!field.isAccessible()) {
            field.setAccessible(true);
        }

        // 设置字段值
        field.set(instance, value);
    }
}

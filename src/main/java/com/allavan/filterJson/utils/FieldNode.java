package com.allavan.filterJson.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description : 多叉字段树的节点
 */
public class FieldNode {
    /**
     * A null value marks a plain field. A node marks a field with a subtree.
     */
    private final Map<String, FieldNode> fields = new HashMap<>();

    /**
     * 加入普通字段
     *
     * @param fieldName 成员变量
     */
    public void putConField(String fieldName) {
        fields.put(fieldName, null);
    }

    /**
     * 加入带子树的对象字段
     *
     * @param fieldName 成员变量
     * @param child     子树
     */
    public void putObjField(String fieldName, FieldNode child) {
        fields.put(fieldName, child);
    }

    /**
     * 是否包含字段
     *
     * @param fieldName 成员变量
     * @return boolean
     */
    public boolean contains(String fieldName) {
        // This uses containsKey, so plain fields count even though their value is null.
        return fields.containsKey(fieldName);
    }

    /**
     * 取字段的子树，普通字段返回null
     *
     * @param fieldName 成员变量
     * @return FieldNode
     */
    public FieldNode getChild(String fieldName) {
        // This returns null both for plain fields and absent ones. Use contains to tell them
        // apart.
        return fields.get(fieldName);
    }
}

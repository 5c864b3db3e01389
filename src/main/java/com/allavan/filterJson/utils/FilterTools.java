/*
 * Helpers that turn a field name into its getter or setter name and parse filter expressions such
 * as "user:{id,addr:{city}}" into a FieldNode tree. Plain names become leaf fields. For a braced
 * group, the body is split on commas, nested groups are rejoined by splitExpression using depth to
 * balance braces, and the result is parsed recursively.
 */
package com.allavan.filterJson.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description : 工具类
 */
public class FilterTools {
    /**
     * 转换成get 方法名
     *
     * @param fieldName 成员变量
     * @return String
     */
    public static String getConvert(String fieldName) {
        // For "name" this yields "getName"; only the first character is upper-cased, and an empty
        // name makes substring throw.
        String first = fieldName.substring(0, 1);
        String after = fieldName.substring(1);
        first = first.toUpperCase();
        return "get" + first + after;
    }

    /**
     * 转换成set 方法名
     *
     * @param fieldName 成员变量
     * @return String
     */
    public static String setConvert(String fieldName) {
        String first = fieldName.substring(0, 1);
        String after = fieldName.substring(1);
        first = first.toUpperCase();
        return "set" + first + after;
    }

    /**
     * 设置多叉字段树
     *
     * @param fields 成员变量
     * @return FieldNode
     */
    public static FieldNode setChildFieldNode(String[] fields) {
        FieldNode fieldRoot = new FieldNode();
        for (String field : fields) {
            // Whitespace is removed first, so "user : { id }" parses like "user:{id}".
            String nfield = field.replaceAll("\\s*", "");
            String pattern = "^\\w*\\:\\{\\D*";
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(nfield);
            // A match means the text starts with word characters followed by ":{", so it names a
            // nested group.
            if (m.find()) {
                int index = nfield.indexOf(":{");
                String tmpField = nfield.substring(0, index);
                String tmpValue = nfield.substring(index + 2);
                // The body must end with the closing brace, so "user:{id" is rejected.
                if (!tmpValue.endsWith("}")) {
                    throw new RuntimeException(tmpField + ":{" + tmpValue + "未找到匹配的'}'");
                }
                tmpValue = tmpValue.substring(0, tmpValue.length() - 1);
                // Only the final brace is dropped; splitting "id,addr:{city,zip}" gives "id",
                // "addr:{city", "zip}", which splitExpression rejoins into "id" and
                // "addr:{city,zip}".
                fieldRoot.putObjField(tmpField, setChildFieldNode(splitExpression(tmpValue.split(","))));
            } else {
                fieldRoot.putConField(nfield);
            }
        }
        return fieldRoot;
    }

    /**
     * 此方法中主要的核心是应用堆栈的操作思想，第一个以":{"开头，以"}"结尾的表达式就截取下来作为一个字部分，前后都不会有","号。
     * for循环的索引重置为下一个表达式的索引。
     *
     * @param childFields 成员变量
     * @return String[]
     */
    private static String[] splitExpression(String[] childFields) {
        List<String> ls = new ArrayList<>();
        for (int i = 0; i < childFields.length; i++) {
            int index = childFields[i].indexOf(":{");
            // A piece with more '{' than '}' starts a group; the following pieces are stacked
            // until one closes braces.
            if (index != -1 && depth(childFields[i]) > 0) {
                Stack<String> stack = new Stack<>();
                stack.push(childFields[i]);
                i = i + 1;
                for (; i < childFields.length; i++) {
                    if (depth(childFields[i]) < 0) {
                        String tmpField = childFields[i];
                        // Stacked pieces are prepended one at a time until the merged text has no
                        // surplus '}'.
                        do {
                            tmpField = stack.pop() + "," + tmpField;
                        } while (depth(tmpField) < 0);
                        // A balanced merge with an empty stack is one complete group; otherwise
                        // the partial merge is stacked again with ':' stored as '@', restored on
                        // output.
                        if (stack.empty() && depth(tmpField) == 0) {
                            tmpField = tmpField.replaceAll("@", ":");
                            ls.add(tmpField);
                            break;
                        } else {
                            tmpField = tmpField.replaceAll(":", "@");
                            stack.push(tmpField);
                        }
                    } else {
                        stack.push(childFields[i]);
                    }
                }
                // Pieces ran out while the braces were still unbalanced.
                if (!stack.empty()) {
                    String expression = stack.toString().replaceAll("@", ":");
                    throw new RuntimeException("表达式：" + expression + "存在:{ }不匹配错误！");
                }
            } else {
                ls.add(childFields[i]);
            }
        }
        return ls.toArray(new String[0]);
    }

    /**
     * 表达式中'{'比'}'多出的个数
     *
     * @param expression 表达式
     * @return int
     */
    private static int depth(String expression) {
        // Each removal shortens the text by that brace's count, so "a:{b:{c" gives 2 and "c}}"
        // gives -2.
        return expression.replace("}", "").length() - expression.replace("{", "").length();
    }
}

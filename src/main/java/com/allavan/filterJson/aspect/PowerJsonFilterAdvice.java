/*
 * Filters the JSON bodies of controller methods annotated with PowerJsonFilter. Each matched
 * object becomes an ordered map that holds only its allowed fields, and the converter then
 * serializes that map. beforeBodyWrite parses each annotation into include and exclude FieldNode
 * trees keyed by class, and walk descends through maps, arrays, collections and object fields. A
 * nested expression hands its subtrees down to the field's value; a field without a subtree passes
 * no nodes, so its value is matched against the class filters again.
 */
package com.allavan.filterJson.aspect;

import com.allavan.filterJson.annotation.PowerJsonFilter;
import com.allavan.filterJson.utils.FieldNode;
import com.allavan.filterJson.utils.FilterTools;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * @description : 按@PowerJsonFilter过滤处理方法返回的JSON
 */
@ControllerAdvice
public class PowerJsonFilterAdvice implements ResponseBodyAdvice<Object> {
    @Override
    public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
        // Responses from methods without the annotation never reach beforeBodyWrite and are
        // written unchanged.
        return returnType.getMethod().getAnnotationsByType(PowerJsonFilter.class).length > 0;
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType selectedContentType,
                                  Class<? extends HttpMessageConverter<?>> selectedConverterType,
                                  ServerHttpRequest request, ServerHttpResponse response) {
        // Order matters because walk takes the first registered class that the value is an
        // instance of; a repeated clazz replaces the earlier entry.
        Map<Class<?>, FieldNode[]> filters = new LinkedHashMap<>();
        for (PowerJsonFilter filter : returnType.getMethod().getAnnotationsByType(PowerJsonFilter.class)) {
            // A null include slot means every field that is not excluded is kept.
            FieldNode include = filter.include().length == 0 ? null : FilterTools.setChildFieldNode(filter.include());
            filters.put(filter.clazz(), new FieldNode[]{include, FilterTools.setChildFieldNode(filter.exclude())});
        }
        return walk(body, null, filters);
    }

    /**
     * 遍历返回值，把要过滤的对象转换成Map
     *
     * @param value   返回值
     * @param nodes   子表达式的包含树和不包含树
     * @param filters 各类的包含树和不包含树
     * @return Object
     */
    private Object walk(Object value, FieldNode[] nodes, Map<Class<?>, FieldNode[]> filters) {
        if (value instanceof Map<?, ?> items) {
            Map<Object, Object> map = new LinkedHashMap<>();
            items.forEach((key, item) -> map.put(key, walk(item, nodes, filters)));
            return map;
        }
        if (value instanceof Object[] items) {
            // Arrays are walked as lists, so a Depart[] body comes back as a List, which still
            // serializes as a JSON array.
            return walk(Arrays.asList(items), nodes, filters);
        }
        if (value instanceof Collection<?> items) {
            return items.stream().map(item -> walk(item, nodes, filters)).toList();
        }
        FieldNode[] own = nodes;
        for (Class<?> clazz : filters.keySet()) {
            // Inherited nodes win; otherwise the first matching class is taken and later matches
            // cannot replace it.
            own = own == null && clazz.isInstance(value) ? filters.get(clazz) : own;
        }
        // Nulls and values with no applicable filter are returned as is.
        if (value == null || own == null) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        // Includes inherited fields, subclass first, and stops before Object.
        for (Class<?> clazz = value.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                String name = field.getName();
                FieldNode include = own[0] == null ? null : own[0].getChild(name);
                FieldNode exclude = own[1].getChild(name);
                // A field is dropped if it is static, if an include tree exists without its name,
                // or if it is excluded with no subtree; an exclude entry with a subtree keeps the
                // field and filters inside it.
                if (Modifier.isStatic(field.getModifiers()) || own[0] != null && !own[0].contains(name)
                        || own[1].contains(name) && exclude == null) {
                    continue;
                }
                // A no-argument method with the name from getConvert, searched through supertypes,
                // is preferred; otherwise the field is read directly.
                Method getter = ReflectionUtils.findMethod(value.getClass(), FilterTools.getConvert(name));
                (getter == null ? field : getter).setAccessible(true);
                Object fieldValue = getter == null ? ReflectionUtils.getField(field, value) : ReflectionUtils.invokeMethod(getter, value);
                // An empty exclude node keeps the child's own[1] lookups non-null.
                FieldNode[] child = {include, exclude == null ? new FieldNode() : exclude};
                // For /exclude, school with subtree {phone} is walked with [null, {phone}];
                // children has no entry, so null passes and each child Depart re-matches
                // Depart.class, losing departId and phone.
                map.put(name, walk(fieldValue, include == null && exclude == null ? null : child, filters));
            }
        }
        return map;
    }
}

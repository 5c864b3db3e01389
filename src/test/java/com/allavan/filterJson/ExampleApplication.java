/*
 * Spring Boot test application that serves one shared department tree through several endpoints,
 * each showing a different PowerJsonFilter setup: none, include across two classes, exclude with a
 * nested expression, nested include on an array, and a malformed expression.
 */
package com.allavan.filterJson;

import com.allavan.filterJson.annotation.PowerJsonFilter;
import com.allavan.filterJson.annotation.PowerJsonFilters;
import com.allavan.filterJson.annotation.TakeUpTime;
import java.util.List;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 示例应用：部门和它的学校
 */
@SpringBootApplication
@RestController
public class ExampleApplication {
    record School(String schoolName, String phone) {
    }

    record Depart(Long departId, String departName, School school, List<Depart> children) {
    }

    /**
     * Every endpoint returns this same two-level tree, so the tests see only what filtering
     * changes.
     */
    static final Depart DEPART = new Depart(1L, "dev", new School("No.1", "110"),
            List.of(new Depart(2L, "web", new School("No.2", "120"), List.of())));

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @TakeUpTime
    @GetMapping("/depart")
    public Depart depart() {
        return DEPART;
    }

    /**
     * School's filter applies only because school is listed without a subtree, so its value is
     * matched against the class filters again.
     */
    @PowerJsonFilters({@PowerJsonFilter(clazz = Depart.class, include = {"departName", "school"}),
            @PowerJsonFilter(clazz = School.class, include = {"schoolName"})})
    @GetMapping("/include")
    public Depart include() {
        return DEPART;
    }

    @PowerJsonFilter(clazz = Depart.class, exclude = {"departId", "school:{phone}"})
    @GetMapping("/exclude")
    public Depart exclude() {
        return DEPART;
    }

    /**
     * The children subtree is handed down, so the child Depart is filtered by it instead of the
     * Depart class filter.
     */
    @PowerJsonFilter(clazz = Depart.class, include = {"departName", "children:{departName,school:{schoolName}}"})
    @GetMapping("/nested")
    public Depart[] nested() {
        return new Depart[]{DEPART};
    }

    /**
     * The missing closing brace makes parsing fail when the response is written.
     */
    @PowerJsonFilter(clazz = Depart.class, include = {"school:{schoolName"})
    @GetMapping("/malformed")
    public Depart malformed() {
        return DEPART;
    }
}

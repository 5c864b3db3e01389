/*
 * Drives the example endpoints through MockMvc and checks the filtered JSON, then tests the
 * expression parser directly. Strict JSON comparisons prove that dropped fields are absent.
 * Captured console output checks the timing log of the unannotated endpoint.
 */
package com.allavan.filterJson;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.allavan.filterJson.utils.FieldNode;
import com.allavan.filterJson.utils.FilterTools;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class ExampleApplicationTests {
    @Autowired
    private MockMvc mvc;

    @Test
    void takeUpTimeLogsAndUnfilteredAnswerIsWhole(CapturedOutput output) throws Exception {
        // A lenient match is enough here: the nested child's phone being present shows no
        // filtering happened.
        mvc.perform(get("/depart")).andExpect(content().json("{'children':[{'school':{'phone':'120'}}]}"));
        assertThat(output).containsPattern("filterJson\\.ExampleApplication耗时：\\d+");
    }

    @Test
    void includeWithSecondClassFilter() throws Exception {
        // Strict mode fails if departId, children or phone appear.
        mvc.perform(get("/include")).andExpect(content().json("{'departName':'dev','school':{'schoolName':'No.1'}}", true));
    }

    @Test
    void excludeWithNestedExpression() throws Exception {
        mvc.perform(get("/exclude")).andExpect(content().json("{'departName':'dev','school':{'schoolName':'No.1'},"
                + "'children':[{'departName':'web','school':{'schoolName':'No.2'},'children':[]}]}", true));
    }

    @Test
    void nestedIncludeOnList() throws Exception {
        mvc.perform(get("/nested")).andExpect(content().json(
                "[{'departName':'dev','children':[{'departName':'web','school':{'schoolName':'No.2'}}]}]", true));
    }

    @Test
    void expressionRulesAndErrorPaths() {
        // Covers three nesting levels, siblings after a closed brace and field names containing
        // digits.
        FieldNode root = FilterTools.setChildFieldNode(new String[]{"a:{b:{x},c}", "g:{h:{j:{k,l},n:{o,p}},m}", "addr2:{x}"});
        assertThat(root.getChild("a").getChild("b").contains("x") && root.getChild("a").contains("c")
                && root.getChild("g").getChild("h").getChild("j").contains("l") && root.getChild("g").getChild("h").getChild("n").contains("p")
                && root.getChild("g").contains("m")
                && root.getChild("addr2").contains("x")).isTrue();
        // An opening brace without its closing one is rejected with this message.
        assertThatThrownBy(() -> FilterTools.setChildFieldNode(new String[]{"c:{s:{n,id}"})).hasMessageEndingWith("存在:{ }不匹配错误！");
        // The parse error escapes the request and shows up as the root cause of the exception
        // MockMvc throws.
        assertThatThrownBy(() -> mvc.perform(get("/malformed"))).hasRootCauseMessage("school:{schoolName未找到匹配的'}'");
    }
}

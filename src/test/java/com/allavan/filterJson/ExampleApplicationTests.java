package com.allavan.filterJson;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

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
        mvc.perform(get("/depart")).andExpect(jsonPath("$.children[0].school.phone").value("120"));
        assertThat(output).containsPattern("com\\.allavan\\.filterJson\\.ExampleApplication耗时：\\d+");
    }
}

/*
 * Spring AOP aspect that wraps methods annotated with TakeUpTime. It runs each method, logs the
 * target class name with the elapsed wall-clock milliseconds, and returns the method's result
 * unchanged.
 */
package com.allavan.filterJson.aspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class TakeUpTimeAspect {
    private static final Logger LOG = LoggerFactory.getLogger(TakeUpTimeAspect.class);

    @Pointcut(value = "@annotation(com.allavan.filterJson.annotation.TakeUpTime)")
    public void takeUpTimePointCut() {
    }

    @Around(value = "takeUpTimePointCut()")
    public Object handleControllerMethod(ProceedingJoinPoint pjp) throws Throwable {
        long start = System.currentTimeMillis();
        // If the method throws, the exception propagates and no timing line is logged.
        Object object = pjp.proceed();
        LOG.info(pjp.getTarget().getClass().getName() + "耗时：" + (System.currentTimeMillis() - start));
        return object;
    }
}

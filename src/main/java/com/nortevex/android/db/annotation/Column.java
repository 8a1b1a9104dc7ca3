package com.nortevex.android.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这个注解只能加在字段上，标识该字段对应的列
 *
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /**改变名称建表*/
    String column() default "";
    
    /** 默认值 */
    String defaultValue() default "";
}

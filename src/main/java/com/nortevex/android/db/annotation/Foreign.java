package com.nortevex.android.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这个注解只能加在字段上，标识该字段的外键依赖<br/>
 * 
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Foreign {

    /**依赖于哪个主键*/
    String column() default "";
    
    /**依赖于哪个表规则类名*/
    String foreign();

}

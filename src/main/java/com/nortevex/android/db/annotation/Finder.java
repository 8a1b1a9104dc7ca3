package com.nortevex.android.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这个注解只能加在字段上，标识该字段为一个附属属性<br/>
 * 
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Finder {
    
    /**用哪个字段来作为条件*/
    String targetColumn();
    /**被关联的字段名称*/
    String valueColumn();
    
}

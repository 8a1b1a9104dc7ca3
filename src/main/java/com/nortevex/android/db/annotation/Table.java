package com.nortevex.android.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这个注解只能加在类上，标识该类是一个数据库表规则
 *
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	
    /**改变名称建表*/
    String name() default "";
    
    /**表创建后执行的SQL*/
    String execAfterTableCreated() default "";
	
}

/*
 * Class annotation carrying a layout resource id, kept at runtime so it can be read by reflection.
 */
package org.belveto.framework.controller.util.interf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 界面布局注解：基类读取后设置布局
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ELayout {
	int Layout();
}

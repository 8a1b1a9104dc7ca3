/*
 * An empty model class with no fields or methods; it carries no data.
 */
package com.wk.parents.model;

public class MyStudentModle {
}

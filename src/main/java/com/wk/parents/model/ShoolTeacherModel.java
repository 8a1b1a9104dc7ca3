package com.wk.parents.model;

public class ShoolTeacherModel {
}

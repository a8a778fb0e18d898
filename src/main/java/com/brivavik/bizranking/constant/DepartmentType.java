/*
 * A single integer constant that gives the default department code as 1.
 */
package com.brivavik.bizranking.constant;

public interface DepartmentType {

    int departmentDefault = 1;
}

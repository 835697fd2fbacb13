/*
 * Declares an empty type with no fields, accessors or behavior.
 */
package com.dorromex.tanka.bean;

public class DynamicMessageBean {
}

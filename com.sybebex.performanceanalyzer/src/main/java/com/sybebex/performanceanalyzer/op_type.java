/*
 * Enum with one constant, STATE, visible only within this package.
 */
package com.sybebex.performanceanalyzer;

enum op_type {
	STATE
}

// Stand-in for the com.prilaren.si library's AdvancedRequestSpecification (only used as a type).
package com.prilaren.si.types;

public class AdvancedRequestSpecification {
}

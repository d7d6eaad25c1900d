// Stand-in for the com.prilaren.si library's AdvancedRequestResponse (only used as a type).
package com.prilaren.si.types;

public class AdvancedRequestResponse {
}

/*
 * Contract for types that answer an advanced request specification with a response.
 */
package com.prilaren.si.interfaces.basic;

import com.prilaren.si.types.AdvancedRequestResponse;
import com.prilaren.si.types.AdvancedRequestSpecification;

public interface AdvancedRequestSupporter {
	AdvancedRequestResponse advancedRequest(AdvancedRequestSpecification spec);
}

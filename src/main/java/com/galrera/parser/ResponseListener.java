/*
 * Declares no members, so implementing it adds no obligations.
 */
package com.galrera.parser;

public interface ResponseListener {
	
}

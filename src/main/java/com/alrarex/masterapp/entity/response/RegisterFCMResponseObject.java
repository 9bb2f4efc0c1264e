/*
 * Adds nothing to BaseResponseObject; it only gives this response its own type.
 */
package com.alrarex.masterapp.entity.response;

public class RegisterFCMResponseObject extends BaseResponseObject {
}

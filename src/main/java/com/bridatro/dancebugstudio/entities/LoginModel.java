/*
 * Empty class with no fields or methods, holding no data.
 */
package com.bridatro.dancebugstudio.entities;

public class LoginModel {
}

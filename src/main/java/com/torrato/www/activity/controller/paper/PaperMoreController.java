/*
 * Declares an empty paper controller class with no fields or methods.
 */
package com.torrato.www.activity.controller.paper;

public class PaperMoreController {

}

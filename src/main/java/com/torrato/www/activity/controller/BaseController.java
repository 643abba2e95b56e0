/*
 * Abstract base whose only member, getData, each subclass implements to start loading.
 */
package com.torrato.www.activity.controller;

public abstract class BaseController {
       public abstract void getData();

}

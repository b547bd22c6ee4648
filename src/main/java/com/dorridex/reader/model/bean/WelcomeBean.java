package com.dorridex.reader.model.bean;

public class WelcomeBean {
}

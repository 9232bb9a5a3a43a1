package com.pritevan.feature.evvirex.model.attributes

class BooleanValue(val value: Boolean) : AttributeValue()

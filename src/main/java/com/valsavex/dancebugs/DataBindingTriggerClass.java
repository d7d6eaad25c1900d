package com.valsavex.dancebugs;

/**
* This class is a trigger class for DataBinding Library module, enabling data binding
* capability for all layouts in the application module.
*/
public class DataBindingTriggerClass {
}

/*
 * Cooking commands as boolean-returning setters for ingredients, temperature, stir speed, pause
 * and completion, plus saving a cookbook given as JSON text.
 */
package com.selvotra.f2app.Interface;

public interface ICookDataProcess {

    public boolean setMainIngredients(int index);

    public boolean setAssistIngredients(int type,int percent);

    public boolean setTemperatureAdjustment(int type,int degree);

    public boolean setStirSpeed(int speed);

    public boolean setPause(boolean isEnable);

    public boolean setComplete();

    public void saveLocalCookBook(String json);
}

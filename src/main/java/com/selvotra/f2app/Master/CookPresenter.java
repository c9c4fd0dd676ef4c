/*
 * Presenter that forwards cooking controls to one MakeCookProcess created with it. These are main
 * and assist ingredients, temperature, stir speed, pause, complete, and saving a local cookbook.
 * It returns that process's boolean results unchanged.
 */
package com.selvotra.f2app.Master;

import com.selvotra.f2app.Interface.ICookView;
import com.selvotra.f2app.model.MakeCookProcess;

public class CookPresenter {

	private ICookView mICookView;
	private MakeCookProcess makeCookProcess = null;

	public CookPresenter(ICookView view) {
		this.mICookView = view;
		makeCookProcess = new MakeCookProcess();
	}

	public boolean MainIngredients(int status) {
		// Returns exactly what the process reports; there is no extra check here.
		return makeCookProcess.setMainIngredients(status);
	}

	public boolean AssistIngredients(int status, int level) {
		return makeCookProcess.setAssistIngredients(status, level);
	}

	public boolean TemperatureAdjustment(int status, int value) {
		return makeCookProcess.setTemperatureAdjustment(status, value);
	}
	
	public boolean StirSpeed(int level) {
		return makeCookProcess.setStirSpeed(level);
	}

	public boolean pause(Boolean pause) {
		return makeCookProcess.setPause(pause);
	}

	public boolean complete() {
		return makeCookProcess.setComplete();
	}
	/**
	 * Returns nothing, unlike the setters above, so a caller cannot see the result of the save.
	 */
	public void	saveLocalCookbookCommend(String menu){
		makeCookProcess.saveLocalCookBook(menu);
	}
}

/*
 * Runs a wrapped HMM on its own thread: start() reaches run(), which calls the model's runModel,
 * while another thread may call stopModel.
 */
package ac.prediction.thread.test;

import ac.prediction.model.HMM;

public class hmmThread1 extends Thread{
	
	private HMM _hmm;
	
	private static final int RUNNING = 1;
    private static final int STOP = 2;
    private static final int STOP_DONE = 3;
	private static final int DONE = 4;
	
	
	public hmmThread1(HMM hmm){
		_hmm = hmm;
	}

    public void run(){
        runModel();
    }

	
	public void runModel(){
		_hmm.runModel();
	}

    public boolean stopModel(){
        _hmm.stopModel();
        // True comes back whenever the model's stopModel returns without throwing.
        return true;
    }
	
	public HMM getHMM(){
		return(_hmm);
	}
	
	public static void main(String args[]){
			
	
	}
}

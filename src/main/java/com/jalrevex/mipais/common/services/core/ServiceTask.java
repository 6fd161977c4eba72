package com.jalrevex.mipais.common.services.core;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the execution of a collection of actions and delivers the results asynchronously (result and eventual error).
 * 
 *
 */
public class ServiceTask extends Task<ServiceResult> {

	/**
	 * Run in array order. Each result lands at the same index in the ServiceResult list.
	 */
	private Action<?>[] actions;
	private ServiceListener listener;
	
	private static final String tag = "BatchTask";
	
	
	/**
	 * The listener interface for receiving service events.
	 * The class that is interested in processing a service
	 * event implements this interface, and the object created
	 * with that class is registered with the task using the
	 * task's setListener method. After each action has been
	 * executed, that object's appropriate method is invoked.
	 */
	public interface ServiceListener {
		
		/**
		 * On prepare next excecution.
		 * 
		 * @param afterResult the after result
		 * @param iteration the iteration
		 * 
		 * @return the list< param>
		 */
		public List<Param> onPrepareNextExcecution(Result afterResult, int iteration);
	}
	
	/**
	 * Instantiates a new batch task.
	 * 
	 * @param context
	 *            the context
	 * @param progressId
	 *            the progress id
	 * @param actions
	 *            the actions to be executed
	 */
	public ServiceTask(Context context, int progressId, Action<?>... actions) {
		super(context, progressId);
		this.actions = actions;
	}
	
	public ServiceTask(Context context, Action<?>... actions) {
		super(context);
		this.actions = actions;
	}
	
	/**
	 * Gets the actions.
	 * 
	 * @return the actions
	 */
	public Action<?>[] getActions() {
		return actions;
	}

	/**
	 * Sets the listener.
	 *
	 * @param listener the new listener
	 */
	public void setListener(ServiceListener listener) {
		this.listener = listener;
	}

	
	/* (non-Javadoc)
	 * @see com.jalrevex.mipais.common.services.core.Task#doExecute(com.jalrevex.mipais.common.services.core.Param[])
	 */
	@Override
	protected ServiceResult doExecute(Param... params) throws Exception {
		
		List<com.jalrevex.mipais.common.services.core.Result> results = new ArrayList<com.jalrevex.mipais.common.services.core.Result>();
		
		// The list is shared by all actions, so every action sees the initial params plus
		// everything the listener added so far.
		List<Param> listParams = new ArrayList<Param>();
		if (params != null)
			for (Param param : params) 
				listParams.add(param);
				
		int i = 0;
		
		
		// Cancellation is checked only between actions. An action that has started runs to its
		// end.
		for (Action<?> a : getActions()) {
			if (isCancelled())
				break;
			
			try {
				com.jalrevex.mipais.common.services.core.Result result = a.execute(listParams);	
				
				if (listener!=null)
				{
					// iteration counts from 0 and equals the index of the action that just
					// finished. Returned params are appended, never replacing earlier ones with
					// the same name.
					List<Param> newParams = listener.onPrepareNextExcecution(result, i);
					
					if (newParams!=null && !newParams.isEmpty())
						listParams.addAll(newParams);
				}
				
				results.add(result);
				i++;
			} catch (Exception e) {
				Log.e(tag, "Error in web service invocation", e);
				// The first failure ends the batch. Task.doInBackground stores the exception and
				// reports it as a failure, and results of earlier actions are dropped.
				throw e;
			}	
		}
		
		return new ServiceResult(results);
	}

	

	
	
}

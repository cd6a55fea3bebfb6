/*
 * Queue of SBA questions taken from the front, with progress counters; it works like McqSet but
 * has no MCQ count. setQuestions keeps the caller's list itself.
 */
package bd.com.elites.epgquiz.model;

import java.util.ArrayList;

public class SbaSet 
{
	public int index = 0;
	
	public int size = 0;
	
	public int answered = 0;
	public int correct = 0;
	public int wrong = 0;
	
	public boolean active =false;
	public boolean finished =false;
	
	public ArrayList questions;
	
	public SbaSet()
	{
		questions = new ArrayList();
	}
	
	public ArrayList getQuestions()
	{
		return questions;
	}
	
	public void setQuestions(ArrayList questions)
	{
		this.questions = questions;
		
		active = true;
		size = questions.size();
		index = 0;
	}
	
	/**
	 * Fails on an empty list. Removing the last question sets finished and clears active.
	 */
	public SbaQuestion nextQuestion()
	{
		SbaQuestion q = (SbaQuestion) questions.remove(0);
		index++;
		
		if(questions.size() == 0)
		{
			finished = true;
			active = false;
		}
		
		return q;
	}
	
	/**
	 * Leaves active and the question list unchanged.
	 */
	public void reset()
	{
		index = 0;
		size = 0;
		answered = 0;
		correct = 0;
		wrong = 0;
		finished = false;
	}
}

/*
 * $(application_name): the application class of $(baseName).
 */
#ifndef _$(baseName_upper)_H_
#define _$(baseName_upper)_H_

#include <FApp.h>

class $(baseName) :
	public Osp::App::Application
{
public:
	static Osp::App::Application* CreateInstance(void);

	bool OnAppInitializing(Osp::App::AppRegistry& appRegistry);
	bool OnAppTerminating(Osp::App::AppRegistry& appRegistry, bool forcedTermination = false);
};

#endif

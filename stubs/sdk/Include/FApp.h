/*
 * Stand-in SDK header: the application classes the project template includes this header for
 * (Osp::App::Application, Osp::App::AppRegistry), with the Application call the SDK lists name.
 */
#ifndef _FAPP_H_
#define _FAPP_H_

#include <FBase.h>

namespace Osp { namespace App {

class AppRegistry {
};

class Application {
public:
	virtual ~Application(void) {}
	result Execute(void);
	virtual bool OnAppInitializing(AppRegistry& appRegistry) = 0;
	virtual bool OnAppTerminating(AppRegistry& appRegistry, bool forcedTermination = false) = 0;
};

} }

#endif
